#!/usr/bin/env python3
"""The Android steps of the Maven build, which Maven has no plugin for here.

  android.py unzip-aars TARGET        (module android-libs) unzips each AAR copied to TARGET/aars into
                                      TARGET/aar/NAME and its classes into TARGET/classes; the test AARs
                                      of TARGET/test-aars into TARGET/test-aar-classes.
  android.py app TARGET ROOT LIBS     (module app) stages the first-commit sources that compile into
                                      TARGET/own-src (all of ROOT/src/main/java and ROOT/stubs but those
                                      in ROOT/build/left-out.txt), runs aapt on ROOT/src/main/res and the
                                      AARs' res (R classes + TARGET/resources.ap_), and writes the
                                      kotlinx.android.synthetic accessors for each layout.
"""
import io, os, re, shutil, subprocess, sys, zipfile
from xml.etree import ElementTree

ANDROID = '{http://schemas.android.com/apk/res/android}'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
OWN_R_PACKAGES = ['com.calrovel.live', 'com.galmeto', 'com.galmeto.base', 'com.quararen.base',
                  'com.quararen.c2cmsg', 'com.quararen.gift', 'com.quararen.living',
                  'com.quararen.making_friends', 'com.quararen.guard']


def unzip_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as j:
                    for entry in j.namelist():
                        if entry.endswith('/') or entry == 'META-INF/MANIFEST.MF' or entry.endswith('module-info.class'):
                            continue
                        j.extract(entry, out)


def unzip_aars(target):
    for folder, classes in (('aars', 'classes'), ('classes-only-aars', 'classes'), ('test-aars', 'test-aar-classes')):
        for aar in sorted(os.listdir(os.path.join(target, folder))):
            path = os.path.join(target, folder, aar)
            if folder == 'aars':
                with zipfile.ZipFile(path) as z:
                    z.extractall(os.path.join(target, 'aar', aar[:-len('.aar')]))
            unzip_classes(path, os.path.join(target, classes))


def stage_sources(target, root):
    left_out = set()
    with open(os.path.join(root, 'build', 'left-out.txt')) as f:
        for line in f:
            line = line.split('#')[0].strip()
            if line:
                left_out.add(line)
    out = os.path.join(target, 'own-src')
    shutil.rmtree(out, ignore_errors=True)
    for base in ('src/main/java', 'stubs'):
        top = os.path.join(root, base)
        for folder, _, files in os.walk(top):
            for name in files:
                rel = os.path.relpath(os.path.join(folder, name), root)
                if rel in left_out or not name.endswith(('.java', '.kt')):
                    continue
                dest = os.path.join(out, os.path.relpath(os.path.join(folder, name), top))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(os.path.join(folder, name), dest)


def aapt(target, root, libs):
    """R classes for the app, its own R packages and every AAR's package; the resource apk."""
    res_dirs, packages = [], []
    aar_root = os.path.join(libs, 'aar')
    for name in sorted(os.listdir(aar_root)):
        manifest = os.path.join(aar_root, name, 'AndroidManifest.xml')
        res = os.path.join(aar_root, name, 'res')
        if not os.path.isdir(res):
            continue
        packages.append(ElementTree.parse(manifest).getroot().get('package'))
        copy = os.path.join(target, 'aar-res', name)
        shutil.rmtree(copy, ignore_errors=True)
        shutil.copytree(res, copy)
        for folder, _, files in os.walk(copy):
            for f in files:
                if f.endswith('.xml') and os.path.basename(folder).startswith('values'):
                    p = os.path.join(folder, f)
                    text = open(p, encoding='utf-8').read()
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    if fixed != text:
                        open(p, 'w', encoding='utf-8').write(fixed)
        res_dirs.append(copy)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
           '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(root, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(packages + OWN_R_PACKAGES),
            '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)


VIEW_PACKAGES = {'View': 'android.view', 'ViewGroup': 'android.view', 'ViewStub': 'android.view',
                 'SurfaceView': 'android.view', 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_class(tag):
    if '.' in tag:
        return tag
    if tag in ('include', 'merge', 'fragment', 'requestFocus', 'tag'):
        return 'android.view.View'
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def synthetic(target, root):
    """kotlinx.android.synthetic.main.LAYOUT (Activity, Fragment, Dialog) and .view (View) accessors."""
    out = os.path.join(target, 'generated-sources', 'synthetic')
    shutil.rmtree(out, ignore_errors=True)
    res = os.path.join(root, 'src', 'main', 'res')
    layouts = {}
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        if not folder.startswith('layout'):
            continue
        for f in sorted(os.listdir(os.path.join(res, folder))):
            ids = layouts.setdefault(f[:-len('.xml')], {})
            for el in ElementTree.parse(os.path.join(res, folder, f)).iter():
                ref = el.get(ANDROID + 'id') or ''
                if ref.startswith('@+id/') or ref.startswith('@id/'):
                    ids.setdefault(ref.split('/', 1)[1], view_class(el.tag))
    for layout, ids in layouts.items():
        for sub, receivers in (('', [('android.app.Activity', 'findViewById'),
                                     ('androidx.fragment.app.Fragment', 'requireView().findViewById'),
                                     ('android.app.Dialog', 'findViewById')]),
                               ('.view', [('android.view.View', 'findViewById')])):
            package = 'kotlinx.android.synthetic.main.' + layout + sub
            lines = ['// Generated by build/android.py from res/layout/%s.xml' % layout,
                     '@file:Suppress("unused")', 'package ' + package, '']
            for name, cls in sorted(ids.items()):
                for receiver, call in receivers:
                    lines.append('inline val %s.%s: %s get() = %s<%s>(jalvario.shipin.app.R.id.%s)'
                                 % (receiver, name, cls, call, cls, name))
            path = os.path.join(out, *package.split('.'), 'Views.kt')
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'w') as f:
                f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    if sys.argv[1] == 'unzip-aars':
        unzip_aars(sys.argv[2])
    elif sys.argv[1] == 'app':
        target, root, libs = sys.argv[2:5]
        stage_sources(target, root)
        aapt(target, root, libs)
        synthetic(target, root)
